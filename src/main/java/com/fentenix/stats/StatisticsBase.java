/*
 * Chooses where statistics files live, builds the shared StatsConfig, and forwards records to the
 * writer that Statistics sets. The constructor prefers mounted external storage and falls back to
 * internal storage. It leaves the folder null when the storage it checked has 16 MiB or less free,
 * and records the choice in the static useInternal flag.
 */
package com.fentenix.stats;

import android.content.SharedPreferences;
import android.os.Environment;

import com.fentenix.device.DeviceInfo;
import com.fentenix.device.NetworkListener;
import com.fentenix.device.NetworkMonitor;
import com.fentenix.device.NetworkStatus;

import java.io.File;
import java.util.Map;

public class StatisticsBase implements
		SharedPreferences.OnSharedPreferenceChangeListener, NetworkListener {
	protected StatsWriter writer;
	protected static StatsConfig tracer = null;

	private volatile boolean active;
	private volatile boolean enabled;
	private volatile boolean reporting;
	public int storageMode;
	public long maxAgeSeconds;
	public int maxRecords;
	private static StatisticsBase current = null;
	public static boolean useInternal = false;
	public static String directory = "fentenix" + File.separator + "statistics";
	public static int maxStorageBytes = 8388608;
	public static long minFreeBytes = 16777216L;

	public StatisticsBase() {
		File baseDir = null;
		// external stays true only on the first branch, where mounted external storage has more
		// than minFreeBytes free.
		boolean external = true;
		storageMode = 1;
		maxAgeSeconds = (long) 7 * 24 * 60 * 60;
		maxRecords = 200;
		enabled = true;
		reporting = true;
		active = true;
		// On Android, File.separator is "/", giving fentenix/statistics/ followed by the package
		// name.
		String subPath = directory + File.separator
				+ DeviceInfo.getPackageName();
		StorageInfo statExternal = StatisticsBase.getExternalStatFs();
		StorageInfo statInternal = StorageInfo.of(Environment
				.getDataDirectory());
		// 按可用空间选择外部或内部存储目录，空间均不足时不指定目录
		l1: {
			if (statExternal != null) {
				// External with 10 MiB free and internal with 20 MiB free selects internal; both
				// at 16 MiB or less breaks out of the block with baseDir still null.
				if (statExternal.getAvailableBytes() > minFreeBytes) {
					useInternal = false;
				} else {
					if (statInternal == null
							|| statInternal.getAvailableBytes() <= minFreeBytes) {
						break l1;
					}
					useInternal = true;
					external = false;
				}
			} else if (statInternal != null) {
				if (statInternal.getAvailableBytes() <= minFreeBytes) {
					break l1;
				}
				useInternal = true;
				external = false;
			} else {
				// When neither storage can be measured, the internal files folder is used without
				// a space check.
				external = false;
			}
			if (external) {
				baseDir = new File(Environment.getExternalStorageDirectory(),
						subPath);
			} else {
				baseDir = new File(DeviceInfo.getFilesDir(), subPath);
			}
		}

		NetworkMonitor.addListener(this);
		// tracer is static, so each construction replaces the config for every instance; 8388608
		// bytes is 8 MiB, maxAgeSeconds is 604800 (seven days) and maxRecords is 200.
		tracer = new StatsConfig(baseDir, this.storageMode, maxStorageBytes,
				maxRecords, "fentenix.statistcs.Tracer", ".log", maxAgeSeconds);

	}

	public static void setCurrent(StatisticsBase status) {
		StatisticsBase.current = status;
	}

	public static StorageInfo getExternalStatFs() {

		String state = Environment.getExternalStorageState();
		// Only writable media counts as mounted; read-only media would fail every write.
		boolean mounted = Environment.MEDIA_MOUNTED.equals(state);
		if (mounted) {
			return StorageInfo.of(Environment.getExternalStorageDirectory());
		} else {
			return null;
		}

	}

	public static StorageInfo getInternalStatFs() {
		return StorageInfo.of(Environment.getDataDirectory());

	}

	public static boolean isUseInternal() {
		return useInternal;
	}

	public static void resetUseInternal() {
		useInternal = false;
	}

	public final void record(String key, String flag, Map extras) {
		// enabled and reporting are both set to true in the constructor; records are dropped while
		// writer is still null.
		if (enabled && reporting) {
			if (writer != null)
				writer.trace(key, flag, extras);
		}
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {

	}

	public void onNetworkChanged(NetworkStatus previous, NetworkStatus current) {
	}

}

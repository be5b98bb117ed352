/*
 * Draws a network image as a circle inside a 2 px white ring. Each overridden image setter stores
 * a bitmap in mBitmap and calls setup, which builds a clamped BitmapShader with a centre-crop
 * matrix sized to the current view bounds. onSizeChanged reruns setup for new bounds, and onDraw
 * paints the shaded circle and then the ring over it. The ready and pendingSetup flags hold back a
 * setup that the superclass constructor triggers until this class's own fields are initialised,
 * and the scale type is fixed to CENTER_CROP.
 */
package com.selrovan.usersdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.android.volley.toolbox.NetworkImageView;

class WidgetCircleImageView extends NetworkImageView
{
	private BitmapShader shader;
	private int shaderWidth;
	private int shaderHeight;
	private float circleRadius;
	private float borderRadius;
	private final RectF imageRect = new RectF();
	private final RectF borderRect = new RectF();
	private final Matrix shaderMatrix = new Matrix();
	private final Paint imagePaint = new Paint();
	private final Paint borderPaint = new Paint();
	/**
	 * Has no initializer, so it is false while the superclass constructor runs.
	 */
	private boolean ready;
	/**
	 * Has no initializer, so a true written during the superclass constructor survives into this
	 * class's constructor; an initializer would reset it to false after super returns.
	 */
	private boolean pendingSetup;
	/**
	 * Also without an initializer, so a bitmap stored during the superclass constructor is kept
	 * for the deferred setup.
	 */
	private Bitmap mBitmap;
	private int borderColor = Color.WHITE;
	private int borderWidth = 2;
	private static final ImageView.ScaleType scaleType;
	private static final Bitmap.Config bitmapConfig;

	public WidgetCircleImageView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public WidgetCircleImageView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		// Goes to ImageView directly because this class's setScaleType only validates and never
		// applies the type.
		super.setScaleType(scaleType);

		this.borderWidth = 2;
		this.borderColor = Color.WHITE;

		this.ready = true;
		if (pendingSetup)
		{
			setup();
			pendingSetup = false;
		}

	}

	private static Bitmap drawableToBitmap(Drawable drawable)
	{
		if (drawable == null) { return null; }
		if (drawable instanceof BitmapDrawable) { return ((BitmapDrawable) drawable).getBitmap(); }
		try
		{
			// A colour has no size of its own, so one pixel of it is enough for the shader.
			Bitmap bitmap = drawable instanceof ColorDrawable ? Bitmap.createBitmap(1, 1, bitmapConfig)
					: Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), bitmapConfig);
			Canvas canvas = new Canvas(bitmap);
			drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			drawable.draw(canvas);
			return bitmap;
		}
		catch (OutOfMemoryError e)
		{
			return null;
		}
	}

	private void setup()
	{
		// Called from super's constructor before the paints exist: the constructor runs it again.
		if (!ready)
		{
			pendingSetup = true;
			return;
		}
		if (mBitmap == null) { return; }

		shader = new BitmapShader(mBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		imagePaint.setAntiAlias(true);
		imagePaint.setShader(shader);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setAntiAlias(true);
		borderPaint.setColor(borderColor);
		borderPaint.setStrokeWidth(borderWidth);
		shaderWidth = mBitmap.getWidth();
		shaderHeight = mBitmap.getHeight();

		borderRect.set(0, 0, getWidth(), getHeight());
		// The ring's stroke is centred on its path, so subtracting one borderWidth from each size
		// puts its outer edge at the view edge: a 100x100 view gives borderRadius 49, a stroke
		// from 48 to 50, imageRect from 2 to 98 and circleRadius 48.
		borderRadius = Math.min((borderRect.height() - borderWidth) / 2, (borderRect.width() - borderWidth) / 2);
		imageRect.set(borderWidth, borderWidth, borderRect.width() - borderWidth, borderRect.height() - borderWidth);
		circleRadius = Math.min(imageRect.height() / 2, imageRect.width() / 2);

		// Centre-crop: scale the bitmap to cover imageRect, then centre it.
		float scale;
		float dx = 0;
		float dy = 0;
		shaderMatrix.set(null);
		// Compares aspect ratios without dividing: a 200x100 bitmap in a 96x96 rect is wider, so
		// scale = 96 / 100 = 0.96, its scaled width 192 overflows by 96 and dx = -48 centres it; a
		// taller bitmap scales by width and is shifted by dy instead.
		if (shaderWidth * imageRect.height() > imageRect.width() * shaderHeight)
		{
			scale = imageRect.height() / shaderHeight;
			dx = (imageRect.width() - shaderWidth * scale) * 0.5f;
		}
		else
		{
			scale = imageRect.width() / shaderWidth;
			dy = (imageRect.height() - shaderHeight * scale) * 0.5f;
		}
		shaderMatrix.setScale(scale, scale);
		// Offsets are rounded to whole pixels and moved by borderWidth so the image starts inside
		// the ring.
		shaderMatrix.postTranslate((int) (dx + 0.5f) + borderWidth, (int) (dy + 0.5f) + borderWidth);
		shader.setLocalMatrix(shaderMatrix);
		invalidate();
	}

	@Override
	public ImageView.ScaleType getScaleType()
	{
		return scaleType;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		// Nothing is drawn without a drawable; the centre uses integer halves of the view size.
		if (getDrawable() == null) { return; }

		canvas.drawCircle(getWidth() / 2, getHeight() / 2, circleRadius, imagePaint);
		canvas.drawCircle(getWidth() / 2, getHeight() / 2, borderRadius, borderPaint);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		setup();
	}

	@Override
	public void setImageBitmap(Bitmap bm)
	{
		super.setImageBitmap(bm);
		this.mBitmap = bm;
		setup();
	}

	@Override
	public void setImageDrawable(Drawable drawable)
	{
		super.setImageDrawable(drawable);
		this.mBitmap = drawableToBitmap(drawable);
		setup();
	}

	@Override
	public void setImageResource(int resId)
	{
		super.setImageResource(resId);
		this.mBitmap = drawableToBitmap(getDrawable());
		setup();
	}

	@Override
	public void setScaleType(ImageView.ScaleType scaleType)
	{
		// Only CENTER_CROP is accepted, and accepting it changes nothing; any other type throws.
		if (scaleType != WidgetCircleImageView.scaleType)
		{
			throw new IllegalArgumentException(String.format("ScaleType %s not supported.", scaleType));
		}
	}

	static
	{
		scaleType = ImageView.ScaleType.CENTER_CROP;
		bitmapConfig = Bitmap.Config.ARGB_8888;
	}
}

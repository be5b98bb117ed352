package com.fentenix.config;

/** The statistics server's settings; its URL is UploadTask.serverUrl. */
public final class ServerConfig {
}

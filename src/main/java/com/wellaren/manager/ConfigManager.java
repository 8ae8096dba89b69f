package com.wellaren.manager;

import android.content.Context;

import com.love.doctor.app.R;
import com.wellaren.util.ErrorLogger;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The app's settings, read from res/raw/app_settings.properties: its look (metadata), the forum
 * module's id (forumModuleId) and each module's server URL (module.&lt;id&gt;.url).
 */
public class ConfigManager {

	public final Properties settings = new Properties();
	public final Metadata metadata = new Metadata();

	public ConfigManager(Context context) {
		try (InputStream in = context.getResources().openRawResource(R.raw.app_settings)) {
			settings.load(in);
		} catch (IOException e) {
			ErrorLogger.log(e);
		}
		metadata.PrimaryBgColor = settings.getProperty("PrimaryBgColor", "");
		metadata.ActionBarBgColor = settings.getProperty("ActionBarBgColor", "");
	}

	public static class Metadata {
		public String PrimaryBgColor;
		public String ActionBarBgColor;
	}
}

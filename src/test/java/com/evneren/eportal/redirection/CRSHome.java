package com.evneren.eportal.redirection;

import com.evneren.eportal.activation.PortalHome;
import com.evneren.eportal.config.Config;
import com.evneren.eportal.redirection.control.http.DefaultContentProcessorContainer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * A copy of the repository's portal home for the CRS tests, made once per JVM and made the
 * current configuration. The example channel's rule file also runs as a default rule there, so
 * requests without a channel are rewritten by it.
 */
public class CRSHome
{
	private static PortalHome c_home;

	public static synchronized PortalHome get() throws Exception
	{
		if (c_home == null)
		{
			c_home = new PortalHome();
			Files.copy(c_home.file("crs/runtime/example.xml").toPath(), c_home.file("crs/default/example.xml").toPath(),
				StandardCopyOption.REPLACE_EXISTING);
		}
		System.setProperty("portal.home", c_home.m_home.getPath());
		Config.getConfig(c_home.m_home.getPath()).reload();
		DefaultContentProcessorContainer.getContainer().reset();
		return c_home;
	}

	public static File file(String path) throws Exception
	{
		return get().file(path);
	}
}

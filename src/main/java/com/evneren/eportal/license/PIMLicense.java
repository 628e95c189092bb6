/*
 * Turns raw license entries into a map from application name to integer usage value. Only entries
 * whose trimmed key starts with "pim." are used, and the name is what follows that prefix. Entries
 * with a missing or non-integer value are logged and left out instead of failing the whole call.
 */
package com.evneren.eportal.license;

import com.evneren.eportal.logger.LogService;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class PIMLicense {
    /**
     * The prefix of the license keys that hold per-application usage values
     */
    public static final String PIM_PREFIX = "pim.";

    /**
     * Gets the license attribute of the PIMLicense class
     *
     * @param license
     *            license entries keyed by name
     * @return The license value
     */
    public static Map getLicense(Map license) {
        Map processed = new HashMap(10);
        Set entries = license.entrySet();
        Iterator i = entries.iterator();
        while (i.hasNext()) {
            Map.Entry entry = (Map.Entry) i.next();
            // Keys and values are cast to String, so a non-String entry throws ClassCastException.
            String key = (String) entry.getKey();
            String value = (String) entry.getValue();
            if (key != null) {
                key = key.trim();
                if (key.startsWith(PIM_PREFIX)) {
                    // For example, key " pim.mail " trims to "pim.mail" and yields application
                    // "mail". If two raw keys trim to the same name, the one iterated later
                    // overwrites the earlier.
                    String application = key.substring(PIM_PREFIX.length());

                    if (value != null) {
                        try {
                            // The value is trimmed too, so "25 " stores 25, while "ten" makes
                            // Integer.valueOf throw, which is caught below.
                            processed.put(application, Integer.valueOf(value.trim()));
                        } catch (Exception e) {
                            // Logs the full prefixed key and skips the entry, so one bad value
                            // does not stop the others.
                            LogService.getInstance().getErrorLogger().logError(
                            new StringBuffer()
                                .append(
                                    "Failed to process license for application "
                                )
                                .append(key)
                                .append("'s usage.")
                                .toString(),
                            e
                        );
                        }
                    } else {
                        LogService.getInstance().getErrorLogger().logError(
                        new StringBuffer()
                            .append(
                                "Failed to process license for application "
                            )
                            .append(key)
                            .append("'s usage.  No value specified.")
                            .toString()
                    );
                    }
                }
            }
        }

        // Keys without the prefix or with a null key are absent, so the result may be empty but is
        // never null.
        return processed;
    }
}

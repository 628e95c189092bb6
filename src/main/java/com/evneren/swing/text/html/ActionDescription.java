package com.evneren.swing.text.html;

import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * How the editor shows one action: the action's name (the lookup key), the menu text, an icon
 * path relative to this package and a tooltip. The icon is loaded on first use; a path with no
 * image gives no icon.
 */
class ActionDescription {
	private String name;
	private String display;
	private String iconPath;
	private String tip;
	private Icon icon;
	private boolean iconLoaded;

	public String getName() {
		return name;
	}

	public String getDisplay() {
		return display;
	}

	public String getTip() {
		return tip;
	}

	public Icon getIcon() {
		if (!iconLoaded) {
			iconLoaded = true;
			if (iconPath != null) {
				URL url = HTMLEditor.class.getResource(iconPath);
				if (url != null) {
					icon = new ImageIcon(url);
				}
			}
		}
		return icon;
	}

	ActionDescription(String name, String display, String iconPath, String tip) {
		this.name = name;
		this.display = display;
		this.iconPath = iconPath;
		this.tip = tip;
	}
}

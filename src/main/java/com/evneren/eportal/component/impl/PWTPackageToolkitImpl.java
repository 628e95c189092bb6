/*
 * Static factory methods that each return a new implementation object for the given reference,
 * typed as its public interface. makePWTRequestContext wraps a session instead, and makePWTLayout
 * returns the container's base layout from PWTLayoutImpl instead of constructing one.
 */
package com.evneren.eportal.component.impl;

import com.evneren.eportal.component.ComponentReference;
import com.evneren.eportal.component.PWTAppletChannel;
import com.evneren.eportal.component.PWTCRSChannel;
import com.evneren.eportal.component.PWTChannel;
import com.evneren.eportal.component.PWTChannelContainer;
import com.evneren.eportal.component.PWTChannelFrame;
import com.evneren.eportal.component.PWTContainer;
import com.evneren.eportal.component.PWTFunctionChannel;
import com.evneren.eportal.component.PWTHTMLChannel;
import com.evneren.eportal.component.PWTHTTPProxyChannel;
import com.evneren.eportal.component.PWTLayout;
import com.evneren.eportal.component.PWTLookAndFeel;
import com.evneren.eportal.component.PWTPage;
import com.evneren.eportal.component.PWTRequestContext;
import com.evneren.eportal.component.PWTStyle;
import com.evneren.eportal.component.PWTView;
import com.evneren.eportal.component.StyleReference;
import com.evneren.eportal.session.SessionContext;

/**
 * Builds the implementation objects behind PWTPackageToolkit. Each new component gets a fresh
 * data object of its system class.
 */
public class PWTPackageToolkitImpl {

	public static PWTRequestContext makePWTRequestContext(SessionContext aSession) {
		return new PWTRequestContextImpl(aSession);
	}

	/**
	 * Uses the single-argument PWTStyleImpl constructor, which always creates a new data object
	 * under the reference id and never looks up an existing one.
	 */
	public static PWTStyle makePWTStyle(StyleReference refID) {
		return new PWTStyleImpl(refID);
	}

	public static PWTPage makePWTPage(ComponentReference refID) {
		return new PWTPageImpl(refID);
	}

	public static PWTChannelFrame makePWTChannelFrame(ComponentReference refID) {
		return new PWTChannelFrameImpl(refID);
	}

	/**
	 * Takes a plain String refID, unlike the component factories; the new object's data object is
	 * created and the refID written into it.
	 */
	public static PWTLookAndFeel makePWTLookAndFeel(String refID) {
		return new PWTLookAndFeelImpl(refID);
	}

	public static PWTView makePWTView(ComponentReference refID) {
		return new PWTViewImpl(refID);
	}

	/**
	 * The base layout of the container.
	 */
	public static PWTLayout makePWTLayout(PWTContainer container) {
		return PWTLayoutImpl.getBaseLayout(container);
	}

	/**
	 * The internal HTTP channel is returned as a PWTHTMLChannel, the same interface as
	 * makePWTHTTPChannel, so callers cannot tell the two apart by type.
	 */
	public static PWTHTMLChannel makePWTInternalHTTPChannel(ComponentReference refID) {
		return new PWTInternalHTTPChannelImpl(refID);
	}

	public static PWTHTTPProxyChannel makePWTHTTPProxyChannel(ComponentReference refID) {
		return new PWTHTTPProxyChannelImpl(refID);
	}

	public static PWTHTMLChannel makePWTHTTPChannel(ComponentReference refID) {
		return new PWTHTTPChannelImpl(refID);
	}

	public static PWTFunctionChannel makePWTFunctionChannel(ComponentReference refID) {
		return new PWTFunctionChannelImpl(refID);
	}

	public static PWTChannelContainer makePWTChannelContainer(ComponentReference refID) {
		return new PWTChannelContainerImpl(refID);
	}

	public static PWTChannel makePWTChannel(ComponentReference refID) {
		return new PWTChannelImpl(refID);
	}

	public static PWTAppletChannel makePWTAppletChannel(ComponentReference refID) {
		return new PWTAppletChannelImpl(refID);
	}

	public static PWTCRSChannel makePWTCRSChannel(ComponentReference refID) {
		return new PWTCRSChannelImpl(refID);
	}
}

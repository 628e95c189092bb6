package com.evneren.eportal.redirection.replacement.shim;

import com.evneren.eportal.activation.csg3ReflImpl;
import com.evneren.eportal.config.Config;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the node factory of a context from config: the ShimProcessorNode classes
 * "<name>.shim.node.0", ".1", ... in the order they are asked (the first gap ends the list), and
 * "<name>.shim.node.default" for objects no listed node serves. For name "crs" the first is
 * "crs.shim.node.0". The factory is built once per loader; there is one loader per name.
 */
public class ConfigShimFactoryLoader extends ShimFactoryLoader {

    private static Map c_loaders = new HashMap();

    private ShimProcessorNodeFactory m_factory = null;

    public static synchronized ConfigShimFactoryLoader getConfigShimFactoryLoader(String name) {
        ConfigShimFactoryLoader loader = (ConfigShimFactoryLoader) c_loaders.get(name);
        if (loader == null) {
            loader = new ConfigShimFactoryLoader();
            c_loaders.put(name, loader);
        }
        return loader;
    }

    protected synchronized ShimProcessorNodeFactory loadFactory(String name) throws ShimConfigException {
        if (m_factory == null) {
            Config config = Config.getConfig();
            String prop = new StringBuffer().append(name).append(".shim.node").toString();
            ShimProcessorNodeFactory factory = new ShimProcessorNodeFactoryImpl();
            int index = 0;
            String className = config.getProperty(prop + "." + index);
            while (className != null) {
                factory.addShimProcessor(createNode(className));
                ++index;
                className = config.getProperty(prop + "." + index);
            }
            className = config.getProperty(prop + ".default");
            if (className != null) {
                factory.setDefaultNode(createNode(className));
            }
            m_factory = factory;
        }
        return m_factory;
    }

    private ShimProcessorNode createNode(String className) throws ShimConfigException {
        try {
            return (ShimProcessorNode) csg3ReflImpl.forName(className.trim()).newInstance();
        } catch (ClassNotFoundException e) {
            throw new ShimConfigException(new StringBuffer().append("Class ").append(className).append(" not found ").toString(), e);
        } catch (IllegalAccessException e) {
            throw new ShimConfigException(new StringBuffer().append("Default Constructor error: ").append(className).toString(), e);
        } catch (InstantiationException e) {
            throw new ShimConfigException(new StringBuffer().append("Default Constructor for ").append(className).append(" not found ").toString(), e);
        }
    }

    protected ConfigShimFactoryLoader() {
    }
}

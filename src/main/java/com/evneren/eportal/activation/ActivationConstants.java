package com.evneren.eportal.activation;

/**
 * Contains constants related to the Activation framework. <p>
 *
 */

public abstract class ActivationConstants {

        // service.command

        /**
         * Configuration setting used when the activation framework is finished defining
         * servers and scripts. Usually used to start the services
         * defined by this framework, but any kind of program can be specified here.
         */
        public static final String SERVICE_COMMAND = "service.command";
	/**
         * Command line option for specifying the program(s) that should be run right
         * after all files are generated.
         */
	public static final String SERVICE_COMMANDLINE = "service.commandline";

        
	public static final String HTTPD_EXECUTIVE_OPTIONS_KEY = "httpd.executive.options";
	public static final String HTTPD_EXECUTIVE_MAGIC_KEY = "httpd.executive.magic";
	public static final String HTTPD_EXECUTIVE_RUNTIME_KEY = "httpd.executive.runtime";

        /**
	 * configuration megakey for specifying the java class to run to execute
	 * The value of this mega key should specify a class name followed by
	 * an optional space-separated list of options.
	 */
	public static final String JAVA_CLASS_KEY = "java.class";
	/**
	 * configuration megakey for specifying java command-line options
	 * Example: java.options = -Xmx600m
	 */
	public static final String JAVA_OPTIONS_KEY = "java.options";
	/**
	 * configuration megakey for specifying the classpath for Java programs
	 */
	public static final String JAVA_CLASSPATH_KEY = "java.classpath";
	/**
	 * configuration megakey for specifying the runtime location of Java
	 */
	public static final String JAVA_RUNTIME_KEY = "java.runtime";

	/**
	 * configuration key for specifying the id of the activation run.
	 */
	public static final String ACTIVATION_RUNID = "activation.runId";
	public static final String ACTIVATION_SCRIPT_EXT = "activation.script.ext";
	public static final String ACTIVATION_SCRIPT_LOCATION = "activation.script.location";
	public static final String ACTIVATION_SCRIPT_FOOTER = "activation.script.footer";
	public static final String ACTIVATION_SCRIPT_HEADER = "activation.script.header";
	public static final String ACTIVATION_MULTI_HOSTKEY_KEY_PREFIX = "activation.multi.hostkey";
	public static final String ACTIVATION_MULTI_NAMELIST_KEY = "activation.multi.namelist";
	public static final String ACTIVATION_MULTI_SUFFIX_KEY = "activation.multi.suffix";
	/**
	 * if the configuration value for this key resolves to a boolean true
	 * value, various parts of the activation framework may display or
	 * log information more frequently.
	 */
	public static final String ACTIVATION_DEBUG_KEY = "activation.debug";
	public static final String ACTIVATION_REDIRECT_KEY_PREFIX = "activation.redirect";
	/**
	 * if the configuration value for this key resolves to a boolean true
	 * value, the activation framework will attempt to launch all programs
	 * specified for a given module of code in the same JVM as enPortal.
	 */
	public static final String ACTIVATION_SAMEJVM_KEY = "activation.samejvm";
	/**
	 * Passed as one unsplit string to Preprocessor.preprocess.
	 */
	public static final String ACTIVATION_PREPROCESSOR_ARGS_KEY = "activation.preprocessor.args";
	public static final String ACTIVATION_PREPROCESSOR_KEY = "activation.preprocessor";
	/**
	 * The value is a comma-separated list of keys, each of which must resolve to a value before an
	 * activator runs.
	 */
	public static final String ACTIVATION_PREREQ_KEY = "activation.prereq";
	/**
	 * Used only on UNIX. Switching to this user requires that the current user is root.
	 */
	public static final String ACTIVATION_RUNTIME_USER_KEY = "activation.runtime.user";
	/**
	 * The command line written to the activation script when activation.samejvm is not true.
	 */
	public static final String ACTIVATION_COMMANDLINE_KEY = "activation.commandline";
	public static final String ACTIVATION_CLASS_KEY = "activation.class";
	public static final String ACTIVATION_CONTEXT_KEY = "activation.context";
	/**
	 * configuration key for specifying extra command line arguments that activators
	 * should append to their command specification.
	 * @see com.evneren.eportal.activation.CommandLineConcatenationPropertyAlterer
	 */
	public static final String ACTIVATION_EXTRAARGS_KEY = "activation.extraargs";
	/**
	 * Its value names the entry under java.class whose class is run in-process.
	 */
	public static final String ACTIVATION_COMMAND_KEY = "activation.command";

	public static final String APACHE_HOME_KEY = "apache.home";
	public static final String JSP_HOME_KEY = "jsp.home";
	public static final String STARTMENU_PATH_KEY = "startmenu.path";
	public static final String PERL_EXEC_KEY = "perl.exec";
	public static final String HTTPD_EXECUTIVE_ROOT_KEY = "httpd.executive.root";

	public static final String JAVA_HOME_KEY = "java.home";

}

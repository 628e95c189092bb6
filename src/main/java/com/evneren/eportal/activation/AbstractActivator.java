/*
 * Runs an activation command as configured in the shared Config singleton. run first checks that
 * every key listed in activation.prereq has a value, then runs any configured preprocessor. It
 * then either calls the configured class's main method in this JVM or writes the command line to
 * the environment's activation script. On Unix, that command line may first be wrapped to switch
 * to the user named in activation.runtime.user.
 */
package com.evneren.eportal.activation;

import com.evneren.eportal.config.Config;
import com.evneren.util.config.ConfigException;
import com.evneren.util.config.Configuration;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.StringTokenizer;

public abstract class AbstractActivator implements Activator{
  /**
   * Set by a constructor or setName; the no-arg constructor leaves it as an empty string.
   */
  protected String m_name = null;

  protected String getCommandLineString() {
    return Config.getConfig().getProperty("activation.commandline");
  }

  protected void runInSameJVM() throws Exception {
    String key = null;
    String value = null;

    // First find the value in config.properties under the key built from
    // "java.class" and the value of activation.command:
    try {
      // The key joins "java.class", the Configuration delimiter and the activation.command value,
      // so each command name selects its own class-and-arguments line.
      key = "java.class"+new Configuration().getDelimiter()+Config.getConfig().getProperty("activation.command");
      value = Config.getConfig().getProperty(key);

      // A missing entry stops here with a message naming the key, before any tokenizing or class
      // loading.
      if (value == null)
        throw new RuntimeException("Error: No value for "+key);
    } catch (ConfigException e) {
      throw new RuntimeException("ConfigException ("+e.getMessage()+") while attempting to "+
        "get a value for "+key);
    }

    CommandLineTokenizer tokenizer = new CommandLineTokenizer(value);

    // Find the first token, which is the name of the class to invoke:
    String className = tokenizer.nextToken();

    Class invokee = null;

    try {
      invokee = csg3ReflImpl.forName(className);
    } catch (Exception e) {
      throw new RuntimeException(e.getClass().getName()+" ("+e.getMessage()+") while attempting "+
        "to find class "+className);
    }

    // Find any extra arguments configured via "activation.extraargs"
    String[] extraArgs = CommandLineConcatenationPropertyAlterer.getArgsArray(Config.getConfig().
      getConfigNode("activation.extraargs"));

    // One slot is dropped for the class-name token already consumed. Example: value "a.B x y" with
    // one extra argument gives 3-1+1 = 3 slots, filled with x, y, then the extra argument.
    String[] mainArgs = new String[tokenizer.getTokenCount()-1+extraArgs.length];
    int i = 0;

    while (tokenizer.hasNext()) {
      mainArgs[i] = tokenizer.nextToken();
      i++;
    }

    // Carries on from where the command-line tokens stopped; subtracting tokenCount-1 maps the
    // array position back to the start of extraArgs, so in the example position 2 reads
    // extraArgs[0].
    for (; i< mainArgs.length; i++)
      mainArgs[i] = extraArgs[i-(tokenizer.getTokenCount()-1)];

    Method mainMethod = invokee.getMethod("main", mainArgs.getClass());

    // Wrapping the array in Object[] makes it the single String[] argument rather than spreading
    // its elements as separate arguments; the null target works only for a static main.
    mainMethod.invoke(null, new Object[] { mainArgs });
  }

  protected boolean shouldRunInSameJVM() {
    try {
      return Config.isTrue(Config.getConfig().getProperty("activation.samejvm")); // defaults to false if key does
        // not exist
    } catch (ConfigException e) {
      return false;
    }
  }

  protected Preprocessor getPreprocessor() {
    String preprocessorClassName = null;

    try {
      preprocessorClassName = Config.getConfig().getProperty("activation.preprocessor");
    } catch (ConfigException e) {
      return null;
    }

    // With no preprocessor configured, or a failed lookup, null is returned and runPreprocessor
    // does nothing.
    if (preprocessorClassName == null)
      return null;

    try {
      // The class needs a public no-arg constructor; any reflection failure becomes a
      // RuntimeException naming the class.
      return (Preprocessor) csg3ReflImpl.forName(preprocessorClassName).newInstance();
    } catch (Exception e) {
      throw new RuntimeException("Unable to create an instance of class "+preprocessorClassName+" ("+e.getClass().getName()+
        ": "+e.getMessage()+").");
    }
  }

  protected void runPreprocessor() throws IOException {
    final String keyString = "activation.preprocessor.args";
    Preprocessor preprocessor = getPreprocessor();
    String keyValue = null;

    if (preprocessor == null)
      return;

    keyValue = Config.getConfig().getProperty(keyString);

    // If activation.preprocessor.args is absent, preprocess receives null.
    preprocessor.preprocess(keyValue);
  }

  protected void checkPrereq() {
    String prereqList = null; // list of prereqs
    String prereq = null; // the actual prereq
    StringTokenizer tokenizer = null; // for parsing list

    try {
      prereqList = Config.getConfig().getProperty("activation.prereq");

      // A missing list is turned into ConfigException so the outer catch returns quietly; only an
      // unresolved listed prerequisite aborts the run.
      if (prereqList == null)
        throw new ConfigException();

      // further processing
      tokenizer = new StringTokenizer(prereqList, ",");

      while (tokenizer.hasMoreTokens()) {
        try {
          prereq = tokenizer.nextToken();

          // Each entry may hold embedded property references, which are resolved to a key name
          // before that key's value is checked.
          if (Config.getConfig().getProperty(Config.getConfig().resolveEmbeddedProperties(prereq)) == null) {
            throw new ConfigException();
          }
        } catch (ConfigException e) {
          throw new RuntimeException(
          "The process could not start because a prerequisite key, "+prereq+", has no value or could not be resolved."
          );
        }
      }
    } catch (ConfigException e) {
      // no prereq list, just return
      return;
    }
  }

  protected void writeCommandLineString(String commandLine, ActivationEnvironment environment) throws IOException {
    // if unix (general OS 2), check whether we need to drop privileges to run command:
    if (new OSContext().getGeneralOS() == OSContext.OS_UNIX_ANY) {
      String runAsUser = null;
      String username = System.getProperty("user.name");
        
      try {
        runAsUser = Config.getConfig().getProperty("activation.runtime.user");
      } catch (ConfigException e) {}
        
      // The command is left unchanged when no user is configured, the value is empty, or the
      // process already runs as that user.
      if (runAsUser == null || runAsUser.equals("") || (username.equals(runAsUser))) {
        // no username specified or current user is same as specified, run command line as-is:
      } else {
        // Under root the command is wrapped for su; e.g. "start.sh" with user svc becomes /bin/su
        // svc -c "start.sh".
        if (username.equals("root")) {
          // switch to specified user (print notice):
          commandLine = "/bin/su "+runAsUser+" "+"-c"+" "+"\""+commandLine+"\"";
            
          System.out.println("running as unix user: "+runAsUser);
        } else {
          // else print warning and do not execute
          System.err.println("Warning: Attempting to switch user to "+runAsUser+", but current user");
          System.err.println("         is not root.  You must be either root or "+runAsUser+" to run this command.");
            
          // Returning here writes nothing to the activation script, so the command is not run.
          return; // do not run commandLine
        }
      }
    }           
        
    environment.getActivationScript().writeString(commandLine);
  }

  public void run(ActivationEnvironment environment) throws IOException {
    checkPrereq();
    runPreprocessor();

    // Exceptions from the same-JVM path are printed and swallowed, while prerequisite and
    // preprocessor failures propagate out of run.
    if (shouldRunInSameJVM()) {
      try {
        runInSameJVM();
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else {
      String commandLine = getCommandLineString();

      if (Main.isDebug())
        System.err.println(commandLine);

      writeCommandLineString(commandLine, environment);
    }
  }

  public void setName(String name) {
    m_name = name;
  }

  public AbstractActivator() {
    this("");
  }

  public AbstractActivator(String name) {
    m_name = name;
  }
}

// Stand-in for the Kingdee Cosmic platform's kd.bos.logging.LogFactory, written from this project's calls.
package kd.bos.logging;

import org.slf4j.LoggerFactory;

public class LogFactory {
    public static Log getLog(Class<?> clazz) {
        return new Log(LoggerFactory.getLogger(clazz));
    }
}

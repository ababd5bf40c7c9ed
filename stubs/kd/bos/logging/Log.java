/*
 * Stand-in for the host platform's Log; LogFactory hands each call on to SLF4J.
 */
package kd.bos.logging;

public interface Log {

    void info(String format, Object... arguments);

    void error(String format, Object... arguments);
}

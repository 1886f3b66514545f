/*
 * Reads the runtime's available processor count once, when the class initializes.
 */
package app.talnolor;

public final class CpuCount {
    
    public static final int AVAILABLE_PROCESSORS = Runtime.getRuntime().availableProcessors();
    
}

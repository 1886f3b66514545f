/*
 * Base for Runnable tasks that carry a delay in milliseconds and a TaskTarget; the no-argument
 * constructor uses 0 and TaskTargets.DEFAULT.
 */
package app.talnolor;

public abstract class DelayedTask implements Runnable {
    
    public long delayMillis;
    
    public TaskTarget target;
    
    public DelayedTask() {
        this(0, TaskTargets.DEFAULT);
    }
    
    public DelayedTask(long delayMillis, TaskTarget target) {
        super();
        this.delayMillis = delayMillis;
        this.target = target;
    }
    
}

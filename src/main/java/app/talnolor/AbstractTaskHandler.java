/*
 * Declares the operations a task handler subclass must supply; only onFinished has a body, and it
 * does nothing.
 */
package app.talnolor;

public abstract class AbstractTaskHandler extends TaskHandlerBase {

    public abstract void submit(TaskRequest<?> request);

    public abstract void stop();

    public abstract BracketedText createRequest(TaskHandlerBase.Control control);

    public abstract Object getResult();

    public void onFinished() {}
}

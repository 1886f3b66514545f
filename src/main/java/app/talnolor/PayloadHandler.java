package app.talnolor;

/**
 * Handlers are asked with canHandle before handle is called with the same data.
 */
public interface PayloadHandler {
    
    /**
     * Checks if the handler can handle the given event data.
     */
    boolean canHandle(PermissionCheckResultMap data);
    
    /**
     * Processes the given event data.
     */
    void handle(PermissionCheckResultMap data, RationaleAnswerChannel listener);
    
}

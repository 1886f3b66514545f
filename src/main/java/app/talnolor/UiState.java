/*
 * Nine UI state values. Each is a field-less final subclass with one shared INSTANCE, so a state
 * can be checked with == or instanceof and none needs to be created. Each subclass extends UiState
 * and StateBase, so whatever StateBase provides applies to all of them.
 */
package app.talnolor;

public abstract class UiState extends StateBase
{
    public static final class Cancel extends UiState
    {

        public static final Cancel INSTANCE = new Cancel();
    }

    public static final class Complete extends UiState
    {

        public static final Complete INSTANCE = new Complete();
    }

    public static final class Finish extends UiState
    {

        public static final Finish INSTANCE = new Finish();
    }

    public static final class Pause extends UiState
    {

        public static final Pause INSTANCE = new Pause();
    }

    public static final class Resume extends UiState
    {

        public static final Resume INSTANCE = new Resume();
    }

    public static final class Retry extends UiState
    {

        public static final Retry INSTANCE = new Retry();
    }

    public static final class Skip extends UiState
    {

        public static final Skip INSTANCE = new Skip();
    }

    public static final class Start extends UiState
    {

        public static final Start INSTANCE = new Start();
    }

    public static final class Stop extends UiState
    {

        public static final Stop INSTANCE = new Stop();
    }

}

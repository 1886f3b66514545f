/*
 * Component subtype that exposes a shared Instances singleton as DEFAULT.
 */
package app.talnolor;

public abstract interface InstanceHolder extends Component {

	Instances DEFAULT = Instances.INSTANCE;

	final class Instances {
		public final static Instances INSTANCE = new Instances();
	}
}

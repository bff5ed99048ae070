/*
 * Holds a package-qualified custom permission name as a string constant.
 */
package quabenex.java_conf.gr.jp.arrowsinarow;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE = "quabenex.java_conf.gr.jp.arrowsinarow.permission.C2D_MESSAGE";
	}
}

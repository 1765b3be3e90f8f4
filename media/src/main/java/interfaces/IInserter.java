/*
 * Single-method contract; the email implementation uses it to launch storing.
 */
package interfaces;

public interface IInserter {

	void startInsertion();


}

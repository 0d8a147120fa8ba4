/*
 * Declares nothing; a variable of this type exposes only Object's methods.
 */
package unnamed;

public interface Slot
{
}

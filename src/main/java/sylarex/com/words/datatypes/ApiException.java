/*
 * Checked exception type that adds no fields or constructors of its own.
 */
package sylarex.com.words.datatypes;

public class ApiException extends Exception
{
}

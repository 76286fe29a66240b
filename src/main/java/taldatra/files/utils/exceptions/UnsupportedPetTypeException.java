/*
 * Checked exception for a pet type that isn't supported; each of its three constructors passes a
 * message, a cause or both straight to Exception.
 */
package taldatra.files.utils.exceptions;

public class UnsupportedPetTypeException extends Exception {

    private static final long serialVersionUID = -1395627694915417134L;

    public UnsupportedPetTypeException(String message) {
        super(message);
    }

    public UnsupportedPetTypeException(Throwable cause) {
        super(cause);
    }

    public UnsupportedPetTypeException(String message, Throwable cause) {
        super(message, cause);
    }
}

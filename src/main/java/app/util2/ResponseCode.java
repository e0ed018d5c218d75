package app.util2;

/**
 * ResponseCodes under the name the registration, package and member screens use.
 */
public abstract class ResponseCode extends ResponseCodes {
}

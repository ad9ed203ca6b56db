package com.wellevel.appengine.exception;

/**
 * Error class that handles exceptions that occur during execution of the Wellevel SDK.
 *
 * <p/>This Class handles exception occurred during different scenario which pertains to
 * particular method's execution. It not only encapsulate the error code & the error message also the exception
 * that ocurred.
 */
public class WellevelError extends BaseError {

	/**
	 * Adds no state of its own. The code, the message and the "code:message" text all come from
	 * BaseError, so catching BaseError also catches this.
	 */
	private static final long serialVersionUID = -7145605663812854878L;
	
    /**
    * Creates a new instance of <code>WellevelError</code> object.
    *
    * @param  errorCode     error code that explains why the method execution failed.
    * @param  errorMessage  error message that explains why the method execution failed.
     */
	public WellevelError(int errorCode, String errorMessage) {
		super(errorCode, errorMessage);
	}

    /**
     * Creates a new instance of <code>WellevelError</code> object.
     *
     * @param  errorCode     error code that explains why the method execution failed.
     * @param  errorMessage  error message that explains why the method execution failed.
     * @param  throwable     exception that occurred while executing the method
     */
	public WellevelError(int errorCode, String errorMessage, Throwable throwable) {
		// The throwable is passed on, so it becomes the exception cause.
		super(errorCode, errorMessage, throwable);
	}

}

package com.wellevel.appengine.exception;

/**
 * Error class that handles exceptions that occur during execution of the Wellevel SDK.
 *
 * <p/>This Class handles exception occurred during different scenario which pertains to
 * particular method's execution. It not only encapsulate the error code & the error message also the exception
 * that ocurred.
 */
public class BaseError extends Exception {

	private static final long serialVersionUID = -1194883985219899827L;
	
	private int mErrorCode;
	private String mErrorMessage;
	private Throwable mErrorThrowable;
	
    /**
    * Creates a new instance of <code>BaseError</code> object.
    *
    * @param  errorCode     error code that explains why the method execution failed.
    * @param  errorMessage  error message that explains why the method execution failed.
     */
	public BaseError(int errorCode, String errorMessage) {
		// The Exception message is built once as code and message joined by a colon, so 5 and
		// "timeout" give "5:timeout" and a null message gives "5:null".
		super(errorCode + ":" + errorMessage);
		mErrorCode = errorCode;
		mErrorMessage = errorMessage;
	}

    /**
     * Creates a new instance of <code>BaseError</code> object.
     *
     * @param  errorCode     error code that explains why the method execution failed.
     * @param  errorMessage  error message that explains why the method execution failed.
     * @param  throwable     exception that occurred while executing the method
     */
	public BaseError(int errorCode, String errorMessage, Throwable throwable) {
		// The throwable is kept both as the standard cause and in mErrorThrowable.
		super(errorCode + ":" + errorMessage, throwable);
		mErrorCode = errorCode;
		mErrorMessage = errorMessage;
		mErrorThrowable = throwable;
	}
	
    /**
     * @return the error code
     */
	public int getErrorCode() {
		return mErrorCode;
	}
	
    /**
     * @param errorCode the error code to set
     */
	public void setErrorCode(int errorCode) {
		// The setters change only these fields. getMessage() keeps the text built in the
		// constructor, and getCause() is not touched by setErrorThrowable.
		mErrorCode = errorCode;
	}
	
    /**
     * @return the error message
     */
	public String getErrorMessage() {
		return mErrorMessage;
	}
	
    /**
     * @param errorMessage the error message to set
     */
	public void setErrorMessage(String errorMessage) {
		mErrorMessage = errorMessage;
	}
	
    /**
     * @return the error throwable
     */
	public Throwable getErrorThrowable() {
		return mErrorThrowable;
	}
		
    /**
     * @param errorThrowable the error throwable to set
     */
	public void setErrorThrowable(Throwable errorThrowable) {
		mErrorThrowable = errorThrowable;
	}

	@Override
	public String toString() {
		// Shows the current code and message, including any set later, but not the throwable.
		return "BaseError [mErrorCode=" + mErrorCode + ", mErrorMessage="
				+ mErrorMessage + "]";
	}
}

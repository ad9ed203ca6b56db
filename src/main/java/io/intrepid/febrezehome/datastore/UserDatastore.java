/*
 * Declares storage for the user's email and password, the pending and active states of account
 * activation, and a lockout flag; saving credentials can throw an encryption exception.
 */
package io.intrepid.febrezehome.datastore;

public interface UserDatastore {
    boolean isInitialized();

    void saveUserCredentials(String email, String password) throws DatastoreImpl.EncryptionException;

    String getUserAccountEmail();

    String getUserAccountPassword();

    boolean isUserAccountActivationPending();

    void activateUserAccount();

    boolean isUserAccountActive();

    void clearUserCredentials();

    boolean isLockedOut();

    void startLockout();
}

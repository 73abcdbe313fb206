/*
 * Factory contract that supplies a ConnectionController instance to its callers.
 */
package com.garvarel.medical.protocl;

public interface IConnectionHelper {

    ConnectionController createConnectionController();
}

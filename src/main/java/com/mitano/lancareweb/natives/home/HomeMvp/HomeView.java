/*
 * Declares an empty package-private interface with no members.
 */
package com.mitano.lancareweb.natives.home.HomeMvp;

interface HomeView {
}

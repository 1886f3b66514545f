/*
 * Plain stand-in for the OpenID library's sign-in dialog de.talnolor.openid.OpenIdLoginDialog, which is not in
 * the tree and not served (BookingScreen loads it by its class name): the app's own OpenID login screen
 * (LoginFragment2 over AuthenticationScreen) in its place. It signs the customer in at the sign-in service
 * (stubs/openid/server.py here) and tells the result by the dialog's broadcast
 * "de.talnolor.openid.action.AUTH_RESULT".
 */
package de.talnolor.openid

import talnolor.app.ui.screens.LoginFragment2

class OpenIdLoginDialog : LoginFragment2()

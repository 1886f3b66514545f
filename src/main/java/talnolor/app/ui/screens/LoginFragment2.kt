package talnolor.app.ui.screens

import app.talnolor.AuthenticationScreen

/**
 * The OpenID login screen (nav action OpenIdLogin, tag "openid_login"; the login provider
 * "de.talnolor.auth.LOGIN" shows it over a ticket web screen).
 */
open class LoginFragment2 : AuthenticationScreen()

/*
 * Extends the AndroidX FileProvider without adding or overriding anything, so it behaves exactly
 * like that provider under this library's own class name.
 */
package de.rendavia.mticket;

import androidx.core.content.FileProvider;

public class TickeosFileProvider extends FileProvider {
}

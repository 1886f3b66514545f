package de.talnolor.utils;

import androidx.annotation.Nullable;

/**
 * What the configured journey-planning server offers: its extension (an HCIExtension wire name, or
 * null for none) and which optional request parts it answers.
 */
public final class HciInterfaceConfiguration {
    private final String extension;
    private final boolean tariffRequestAvailable;
    private final boolean passlistRequestAvailable;
    private final boolean ecoRequestAvailable;

    public HciInterfaceConfiguration(@Nullable String extension, boolean tariffRequestAvailable,
            boolean passlistRequestAvailable, boolean ecoRequestAvailable) {
        this.extension = extension;
        this.tariffRequestAvailable = tariffRequestAvailable;
        this.passlistRequestAvailable = passlistRequestAvailable;
        this.ecoRequestAvailable = ecoRequestAvailable;
    }

    @Nullable
    public String getExtension() {
        return extension;
    }

    public boolean isTariffRequestAvailable() {
        return tariffRequestAvailable;
    }

    public boolean isPasslistRequestAvailable() {
        return passlistRequestAvailable;
    }

    public boolean isEcoRequestAvailable() {
        return ecoRequestAvailable;
    }
}

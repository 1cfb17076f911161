/*
 * Loads the anti-cheat tuning values from a properties file, or writes a default file when none
 * exists, and exposes the parsed values through getters. The constructor does the load once.
 * Parsing copies each key into a typed field and falls back to the same defaults the fields start
 * with when a key is absent.
 */
package com.ks.anticheat.core;

import com.ks.anticheat.KsAntiCheat;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class ConfigManager {

    /**
     * The path is relative, so it resolves against the process working directory.
     */
    private static final String CONFIG_FILE = "config/ksanticheat.properties";
    private Properties properties;

    /**
     * These initial values match the defaults written by createDefaultConfig. They remain in force
     * when reading the file throws, because loadProperties is then skipped.
     */
    private boolean autoBanEnabled = true;
    private int maxFlagsBeforeBan = 10;
    private double reachThreshold = 0.5;
    private boolean notifyStaff = true;
    private boolean logToFile = true;
    private int triggerbotMinHits = 10;
    private double triggerbotVarianceThreshold = 0.05;

    public ConfigManager() {
        this.properties = new Properties();
        loadConfig();
    }

    private void loadConfig() {
        File configFile = new File(CONFIG_FILE);

        // A missing file leads to writing defaults. An existing file is read and parsed, and is
        // never overwritten here.
        if (configFile.exists()) {
            try (FileInputStream fis = new FileInputStream(configFile)) {
                properties.load(fis);
                // A non-numeric value makes parseInt or parseDouble throw NumberFormatException.
                // The IOException handler does not catch it, so it propagates out of the
                // constructor.
                loadProperties();
                KsAntiCheat.LOGGER.info("✅ Configurações carregadas de: {}", CONFIG_FILE);
            } catch (IOException e) {
                KsAntiCheat.LOGGER.error("❌ Erro ao carregar configurações", e);
            }
        } else {
            createDefaultConfig();
        }
    }

    private void createDefaultConfig() {
        properties.setProperty("autoBanEnabled", "true");
        properties.setProperty("maxFlagsBeforeBan", "10");
        properties.setProperty("reachThreshold", "0.5");
        properties.setProperty("notifyStaff", "true");
        properties.setProperty("logToFile", "true");
        properties.setProperty("triggerbotMinHits", "10");
        properties.setProperty("triggerbotVarianceThreshold", "0.05");

        // A failed save is only logged, and loadProperties still applies the in-memory defaults.
        saveConfig();
        loadProperties();

        KsAntiCheat.LOGGER.info("📝 Configurações padrão criadas em: {}", CONFIG_FILE);
    }

    private void saveConfig() {
        File configFile = new File(CONFIG_FILE);
        File parentDir = configFile.getParentFile();

        // getParentFile is null when the path has no directory part. The result of mkdirs is
        // ignored, so a failure surfaces as an IOException from the stream below.
        if (parentDir != null && !parentDir.exists()) {
            parentDir.mkdirs();
        }

        try (FileOutputStream fos = new FileOutputStream(configFile)) {
            properties.store(fos, "Ks AntiCheat Configuration");
        } catch (IOException e) {
            KsAntiCheat.LOGGER.error("❌ Erro ao salvar configurações", e);
        }
    }

    private void loadProperties() {
        // parseBoolean gives true only for "true" in any letter case, so any other text, such as
        // "yes", turns the option off.
        autoBanEnabled = Boolean.parseBoolean(properties.getProperty("autoBanEnabled", "true"));
        maxFlagsBeforeBan = Integer.parseInt(properties.getProperty("maxFlagsBeforeBan", "10"));
        reachThreshold = Double.parseDouble(properties.getProperty("reachThreshold", "0.5"));
        notifyStaff = Boolean.parseBoolean(properties.getProperty("notifyStaff", "true"));
        logToFile = Boolean.parseBoolean(properties.getProperty("logToFile", "true"));
        triggerbotMinHits = Integer.parseInt(properties.getProperty("triggerbotMinHits", "10"));
        triggerbotVarianceThreshold = Double.parseDouble(properties.getProperty("triggerbotVarianceThreshold", "0.05"));
    }

    // Getters
    public boolean isAutoBanEnabled() { return autoBanEnabled; }
    public int getMaxFlagsBeforeBan() { return maxFlagsBeforeBan; }
    public double getReachThreshold() { return reachThreshold; }
    public boolean isNotifyStaff() { return notifyStaff; }
    public boolean isLogToFile() { return logToFile; }
    public int getTriggerbotMinHits() { return triggerbotMinHits; }
    public double getTriggerbotVarianceThreshold() { return triggerbotVarianceThreshold; }
}

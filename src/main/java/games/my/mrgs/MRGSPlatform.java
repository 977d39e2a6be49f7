/*
 * The store platforms an MRGServiceParams carries; MRGService logs the chosen one at start.
 */
package games.my.mrgs;

public enum MRGSPlatform {
    ANDROID, AMAZON, HUAWEI, SAMSUNG
}

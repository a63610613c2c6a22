// Stand-in for Tapsell's TapsellShowOptions (ir.tapsell.sdk).
package ir.tapsell.sdk;

public class TapsellShowOptions {
}

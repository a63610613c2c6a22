package com.ixbeza.nikipoo.modelnew;

import java.io.Serializable;

/**
 * Serializable because Manufacturer, which holds a list of these, travels in Bundles.
 */
public class Localized_name implements Serializable {
}

/*
 * Declares no fields or methods, so every instance of it is empty.
 */
package com.ixbeza.nikipoo.model;

public class ContentDetail {
}

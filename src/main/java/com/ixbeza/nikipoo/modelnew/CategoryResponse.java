/*
 * No members, so every instance of this class is empty.
 */
package com.ixbeza.nikipoo.modelnew;

public class CategoryResponse {
}

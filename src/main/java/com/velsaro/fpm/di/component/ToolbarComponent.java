/*
 * Empty interface; it declares no methods for implementers to provide.
 */
package com.velsaro.fpm.di.component;

public interface ToolbarComponent {
}

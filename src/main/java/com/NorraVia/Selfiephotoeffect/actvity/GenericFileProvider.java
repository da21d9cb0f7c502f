/*
 * Subclasses the support FileProvider without adding any behavior of its own.
 */
package com.NorraVia.Selfiephotoeffect.actvity;

import android.support.v4.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}

/*
 * Declares no methods; ImageLoadHelper.load accepts one as its last argument.
 */
package com.zallarix.lib.gif;

public interface ImageLoadCallback {
	
}

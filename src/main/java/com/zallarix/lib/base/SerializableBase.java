/*
 * Base for serializable types, declaring an explicit serialVersionUID of its own.
 */
package com.zallarix.lib.base;

import java.io.Serializable;

public class SerializableBase
implements Serializable {
    private static final long serialVersionUID = -2746539997800472931L;
}

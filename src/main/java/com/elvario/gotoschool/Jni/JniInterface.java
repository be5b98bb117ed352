/*
 * An empty public class that declares no fields, methods or constructors.
 */
package com.elvario.gotoschool.Jni;

public class JniInterface {
}

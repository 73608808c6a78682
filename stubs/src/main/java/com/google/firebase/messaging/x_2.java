// Stand-in for a Firebase messaging type that is only named, never used.
package com.google.firebase.messaging;

public class x_2 {
}

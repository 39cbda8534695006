// Stand-in for a Tapjoy purchase or reward action request.
package com.tapjoy;

public interface TJActionRequest {
}

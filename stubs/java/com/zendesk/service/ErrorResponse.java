// Stand-in for the Zendesk SDK's error answer.
package com.zendesk.service;

public interface ErrorResponse {
}

/*
 * Checked exception for file system failures, with an optional detail message.
 */
package com.symeria.hermes.base.io.exception;

public class FileSystemException extends Exception {

  public FileSystemException() {
  }

  public FileSystemException(String detailMessage) {
    super(detailMessage);
  }
}

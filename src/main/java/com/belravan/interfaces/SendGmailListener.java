/*
 * Single hook taking subject, email, Cc and body strings for sending mail.
 */
package com.belravan.interfaces;

public interface SendGmailListener {
    void sendGmail(String subject,String email,String Cc,String Body);
}

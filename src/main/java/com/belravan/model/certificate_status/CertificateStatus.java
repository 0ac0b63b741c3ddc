package com.belravan.model.certificate_status;

/** Reply of a ServerApiDefinitionInterface call; its fields come with the code that reads them. */
public class CertificateStatus {
}

/*
 * Agreement record held in Attendee's legalAgreements array: a signature, PDF result fields and
 * birthday validity flags.
 */
package com.pelvalia.userreg.models;

import java.util.Date;

public class LegalAgreement {

    public String LegalAppId;
    public String Signature;
    public String PdfResult;
    public String PdfStatus;
    public int PdfSize;
    public Date Birthday;
    public boolean BirthdayIsValid;
    public boolean LegalAgreementIsChecked;

}

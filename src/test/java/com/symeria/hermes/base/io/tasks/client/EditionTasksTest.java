/*
 * Reads edition data that the check-in made available: the PDFs of weekly edition 101 and the
 * contact entries of the weekly title. Each case checks in first, so the title and edition records
 * exist before the task runs.
 */
package com.symeria.hermes.base.io.tasks.client;

import com.symeria.hermes.base.data.dto.TitleContactInfo;
import com.symeria.hermes.base.data.dto.pdf.SectionPdf;
import com.symeria.hermes.base.io.tasks.HermesServerTest;
import com.symeria.hermes.base.io.tasks.server.GetEditionInfoTask;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;

public class EditionTasksTest extends HermesServerTest {

    @Test
    public void pdfListHoldsTheCombinedPdfsOfTheEdition() throws Exception {
        checkIn();
        Outcome<List<SectionPdf>> o = new Outcome<>();
        List<SectionPdf> pdfs = result(new GetEditionSectionPdfsTask(context, "weekly", 101, o), o);
        assertEquals(1, pdfs.size());
        assertEquals("Front page", pdfs.get(0).label);
        // The full PDF address is baseUrl followed directly by pdfUrl, with no separator added.
        assertEquals("http://localhost:18080/content/weekly/101/front.pdf", pdfs.get(0).baseUrl + pdfs.get(0).pdfUrl);
    }

    @Test
    public void contactInfoComesFromTheTitlesContactUrl() throws Exception {
        checkIn();
        Outcome<List<TitleContactInfo>> o = new Outcome<>();
        List<TitleContactInfo> contacts = result(new GetEditionInfoTask(context, "weekly", o), o);
        assertEquals(2, contacts.size());
        assertEquals("desk@hermes.example", contacts.get(0).email);
        // The second contact entry has no fax, and the DTO field stays null.
        assertEquals(null, contacts.get(1).fax);
    }
}

/*
 * Calls two Retrofit services built from ApiClient against the stub server, running each call
 * synchronously with execute(). The payment test checks two things: the plain-text reply for a
 * success and a failure report, and the records the stub kept under "payment". The category test
 * maps the returned list to header titles and compares the whole ordered list.
 */
package com.altetra.module;

import static org.junit.Assert.assertEquals;

import com.altetra.module.networks.ApiClient;
import com.altetra.module.networks.ExploreCoursesDataInterface;
import com.altetra.module.networks.TransactionStatusDataInterface;
import com.altetra.module.pojo.ExploreCategoryPojo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stubs.server.StubServer;

/** J22 and J24: the Retrofit interfaces no screen calls yet. */
@RunWith(RobolectricTestRunner.class)
public class DataInterfacesTest {

    @Before
    public void startServer() {
        // Both tests go through ApiClient and expect the stub's fixed answers, so the stub is
        // started before each one.
        StubServer.start();
    }

    @Test
    public void paymentSuccessAndFailureAreRecordedAndAnswered() throws Exception {
        // execute() blocks the test thread until the reply arrives, so body().string() can read
        // the raw reply text right away.
        TransactionStatusDataInterface api = ApiClient.getRetrofit().create(TransactionStatusDataInterface.class);

        assertEquals("Payment success recorded for id 5001, transaction TXN-77",
                api.getTransactionStatusSucess("5001", "TXN-77").execute().body().string());
        assertEquals("Payment failed recorded for id 5002, transaction TXN-78",
                api.getTransactionStatusFail("5002", "TXN-78").execute().body().string());

        // The success report is sent first, so it sits second to last and the failure sits last.
        // With five stored records, they are indexes 3 and 4. Counting from the end keeps the test
        // valid when earlier calls have already stored payments.
        List<Map<String, String>> payments = StubServer.stored("payment");
        Map<String, String> success = payments.get(payments.size() - 2);
        Map<String, String> failure = payments.get(payments.size() - 1);
        assertEquals(Arrays.asList("5001", "TXN-77", "success"), Arrays.asList(success.get("id"), success.get("txn_id"), success.get("result")));
        assertEquals(Arrays.asList("5002", "TXN-78", "failed"), Arrays.asList(failure.get("id"), failure.get("txn_id"), failure.get("result")));
    }

    @Test
    public void exploreCategoryListsTheCourseDomains() throws Exception {
        List<ExploreCategoryPojo> domains = ApiClient.getRetrofit().create(ExploreCoursesDataInterface.class)
                .getExploreCategory().execute().body();

        // List equality is checked element by element, so the 17 titles must come back in exactly
        // this order.
        List<String> titles = new ArrayList<>();
        for (ExploreCategoryPojo domain : domains) {
            titles.add(domain.getHeaderTitle());
        }
        assertEquals(Arrays.asList("Project Management", "Quality Management", "Agile and Scrum", "Cisco", "Citrix",
                "Cloud Technology", "IT Service Management and Governance", "Big Data and Hadoop", "Digital Marketing",
                "Cyber Security", "Data Science and Business Intelligence", "Emerging Technology", "Salesforce",
                "Microsoft", "Development Courses", "IT Service Management", "Solidworks"), titles);
    }
}

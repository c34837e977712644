/*
 * Builds single-recipient mail requests, sends them through the Retrofit service held by
 * ServiceManager, and reduces the array reply to its first MailSuccess. Both sendMail overloads go
 * through forgeMailRequest. It nests the receiver list in a Content, the Content in a Message and
 * the Message in a MailRequest. The overloads differ only in whether the body format is fixed to
 * HTML or chosen by the caller.
 */
package com.garrino.api.akmail;

import com.garrino.api.akmail.ws.model.Structure;
import com.garrino.api.akmail.ws.model.request.Content;
import com.garrino.api.akmail.ws.model.request.MailRequest;
import com.garrino.api.akmail.ws.model.request.Message;
import com.garrino.api.akmail.ws.model.request.Receiver;
import com.garrino.api.akmail.ws.model.response.MailSuccess;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public class AKMail {

    /*
    MAILING SERVICE
     */
    public static Observable<MailSuccess> sendMail(String htmlContent, String subject,
                                                   String fromAddress, String fromName,
                                                   String toAddress, String toName){
        // This overload always builds an HTML request, so the content goes into the html field, not
        // the text field.
        MailRequest request = forgeMailRequest(Structure.HTML, htmlContent, subject, fromAddress, fromName, toAddress, toName);
        // The service is built on first use, so this call picks up the config that is current at
        // that time.
        return ServiceManager.getService()
                .sendMail(request)
                .map(new Function<MailSuccess[], MailSuccess>() {
                @Override
                public MailSuccess apply(MailSuccess[] mailSuccesses) throws Exception {
                    // Only the first result is kept. An empty array makes this throw, and map
                    // passes that on as an error.
                    return mailSuccesses[0];
                }
            });
    }

    /**
     * Works like the HTML overload but lets the caller choose the format; a null structure is
     * treated as HTML.
     */
    public static Observable<MailSuccess> sendMail(Structure structure, String content, String subject, String from,
                                                   String fromName, String to, String toName){
        MailRequest request = forgeMailRequest(structure, content, subject, from, fromName, to, toName);
        return ServiceManager.getService()
                .sendMail(request)
                .map(new Function<MailSuccess[], MailSuccess>() {
                    @Override
                    public MailSuccess apply(MailSuccess[] mailSuccesses) throws Exception {
                        return mailSuccesses[0];
                    }
                });
    }

    private static MailRequest forgeMailRequest(Structure structure,
                                                String htmlContent, String subject,
                                                String fromAddress, String fromName,
                                                String toAddress, String toName){
        // Exactly one receiver, of type "to".
        Receiver[] receivers = new Receiver[1];
        Receiver receiver = new Receiver();
        receiver.setEmail(toAddress);
        receiver.setName(toName);
        receiver.setType("to");
        receivers[0] = receiver;

        Content content = new Content();
        // TEXT fills the text field; HTML or any other value fills the html field, whatever the
        // parameter is called.
        if (structure == Structure.TEXT)
            content.setText(htmlContent);
        else
            content.setHtml(htmlContent);
        content.setSubject(subject);
        content.setFromEmail(fromAddress);
        content.setFromName(fromName);
        content.setReceivers(receivers);

        Message message = new Message();
        message.setContent(content);

        MailRequest request = new MailRequest();
        request.setMessage(message);
        return request;
    }

}

/*
 * Runs an SMTP server that is also a ProtocolHandler. Each connection gets a MySmtpHandler with a
 * new MySmtpCommandRegistry, a new MyWorkspace and the shared SMTP manager. Its listening socket
 * is SSL or plain, depending on the setup's secure flag.
 */
package com.icegreen.greenmail.smtp;

import com.icegreen.greenmail.Managers;
import com.icegreen.greenmail.server.AbstractServer;
import com.icegreen.greenmail.server.ProtocolHandler;
import com.icegreen.greenmail.util.ServerSetup;

import de.prinotor.puppetry.controller.mail.SslSocketFactoryProvider;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

import lombok.SneakyThrows;

public class MySmtpServer extends AbstractServer implements ProtocolHandler {

    public MySmtpServer(ServerSetup setup, Managers managers) {
        super(setup, managers);
    }

    @Override
    protected ProtocolHandler createProtocolHandler(Socket socket) {
        // A new workspace for each connection keeps what one session stores there apart from other
        // sessions.
        return new MySmtpHandler(new MySmtpCommandRegistry(),
                this.managers.getSmtpManager(),
                new MyWorkspace(),
                socket);
    }

    /**
     * Because the body is empty, calling close() on this object releases no socket, thread or
     * handler.
     */
    @Override
    public void close() {
        // don't shutdown anything
    }


    @Override
    @SneakyThrows
    protected ServerSocket openServerSocket() {
        ServerSocket s;
        if (setup.isSecure()) {
            // Secure socket handling
            s = SslSocketFactoryProvider.getServerSocketFactory().createServerSocket();
        } else {
            s = new ServerSocket();
        }
        s.setReuseAddress(true);
        // This is the same bind-and-clean-up path as in MyPop3Server: the unbound socket is
        // closed, a close failure is logged at trace level, and the bind error is rethrown.
        try {
            s.bind(new InetSocketAddress(bindTo, setup.getPort()));
        } catch (IOException initialException) {
            try {
                s.close();
            } catch (IOException e) {
                log.trace("Ignoring attempt to close connection", e);
            }
            throw initialException;
        }

        return s;
    }
}
